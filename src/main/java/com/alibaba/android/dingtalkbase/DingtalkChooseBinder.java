/*
 * Abstract binder that adapter code holds to bind items and to call back into its host through an
 * Operation. The host sets the operation, as a fragment does in setBinder, and notifyOperation and
 * runOperation forward to it, doing nothing or returning 0 while none is set.
 */
package com.alibaba.android.dingtalkbase;

/**
 * Binder的基本抽象,用于外层的ExpandableListView/ListView.Adapter进行绑定
 * 在Fragment中,需要通过setBinder进行互相持有,并在getOperation提供回调实现
 */
public abstract class DingtalkChooseBinder {

    /**
     * 宿主Activity/Fragment提供的回调实现
     */
    public interface Operation {
        int getType();

        void execute(int type, Object param, Object param2);
    }

    /**
     * Fixed at construction and returned by getType; separate from the operation's own type.
     */
    private int type;

    private Operation operation;

    public static int defaultType = 1;

    public DingtalkChooseBinder(int i) {
        type = i;
    }

    public abstract void bindItem(int position, Object child);

    /**
     * @return 构造时传入的type
     */
    public int getType(){
        return type;
    }

    public abstract int getItemCount();

    /**
     * 通过operation回调至宿主
     * @param type 具体业务类型
     * @param param 源业务参数1
     * @param param2  源业务参数2
     */
    public void notifyOperation(int type, Object param, Object param2) {
        if (operation != null) {
            operation.execute(type, param, param2);
        }
    }

    /**
     * Returns the operation's type without executing anything, or 0 when no operation is set.
     */
    public int runOperation(){
        if (operation != null) {
            return operation.getType();
        }
        return 0;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }
}
