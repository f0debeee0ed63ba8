package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.category.CategoryChangeListener;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.List;

/** The user's categories of conversations: listing, creating, changing and filling them. */
public interface CategoryService {

    void addCategoryChangeListener(CategoryChangeListener listener);

    void adjustCategoryOrder(List<CategoryObject> list, Callback<Void> callback);



    void createCategory(String title, Callback<CategoryObject> callback);



    void modifyCategory(CategoryObject categoryObject, Callback<Void> callback);

    void deleteCategory(long categoryId, Callback<Void> callback);

    void getCategoryById(long categoryId, Callback<CategoryObject> callback);

    void listCategorys(Callback<List<CategoryObject>> callback);





    void listConversationByCategoryId(long categoryId, List<String> cids, Callback<List<Conversation>> callback);



    List<CategoryObject> queryAllFromDb();

    void listConversationByCategoryId(long categoryId, Callback<List<Conversation>> callback);


    CategoryObject getCategoryFromMemory(long categoryId);

    void moveConversations(List<String> cids, long categoryId, Callback<List<String>> callback);






    void removeCategoryChangeListener(CategoryChangeListener listener);
}
