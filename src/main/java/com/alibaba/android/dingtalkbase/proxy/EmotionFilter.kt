/*
 * Reorders the emotion list for EmotionParser. filter first inserts newer emotions after anchor
 * emotions already in the list, then pulls pinned keys out of the list and returns them
 * separately. The caller's list is changed in place, so after filter it holds the inserted
 * emotions and no pinned entries.
 */
package com.alibaba.android.dingtalkbase.proxy

import com.alibaba.android.dingtalkbase.widgets.EmotionParser
import com.alibaba.taurus.im.kit.R

class EmotionFilter : EmotionParser.IEmotionFilter {
    companion object {
        /**
         * Keys moved out of the main list into the returned pinned list; filled once when the
         * companion loads.
         */
        private val pinnedEmotionKeys = mutableListOf<String>()
        init {
            pinnedEmotionKeys.add("[钉钉]")
        }
    }


    /**
     * Returns the removed pinned identifiers, which may be empty; a null input returns null and
     * nothing is inserted.
     */
    override fun filter(emotionIdentifiers: MutableList<EmotionParser.EmotionIdentifier>?): List<EmotionParser.EmotionIdentifier>? {
        emotionIdentifiers?.let { lst ->
            //表情上新，需要将几个表情插入到对应的位置
            insertGroupedEmotions(lst)

            val pinnedEmotions = mutableListOf<EmotionParser.EmotionIdentifier>()

            // 使用迭代器遍历，以便在遍历中移除元素
            val iterator = lst.iterator()
            while (iterator.hasNext()) {
                val identifier = iterator.next()
                if (pinnedEmotionKeys.contains(identifier.key)) {
                    iterator.remove()
                    pinnedEmotions.add(identifier)
                }
            }

            return pinnedEmotions
        }


        return null
    }


    /**
     * 把一些新表情，插入到对应的位置上
     * @param emotionIdentifiers
     */
    private fun insertGroupedEmotions(emotionIdentifiers: MutableList<EmotionParser.EmotionIdentifier>) {
        // Maps each anchor key to its position in the list; -1 means the anchor was not found.
        val emotionGroupKeyMap: MutableMap<String, Int> = LinkedHashMap(6)
        
        //这六个是需要插入表情的地方，值初始化为 -1
        emotionGroupKeyMap["[送花花]"] = -1
        emotionGroupKeyMap["[举手]"] = -1
        emotionGroupKeyMap["[奶茶]"] = -1
        emotionGroupKeyMap["[电话]"] = -1
        emotionGroupKeyMap["[月饼]"] = -1
        emotionGroupKeyMap["[对勾]"] = -1
        
        //在key对应的表情后面插入新表情
        val emotionGroupValueMap: MutableMap<String, List<EmotionParser.EmotionIdentifier>> = LinkedHashMap(6)

        //遍历emotionIdentifiers找到要分组的表情位置,更新emotionGroupKeyMap中的值
        for (i in 0 until emotionIdentifiers.size) {
            val identifier = emotionIdentifiers[i]
            val emotionGroupKey = emotionGroupKeyMap[identifier.key]
            if (emotionGroupKey != null) {
                //这个表情需要插入分组表情，更新插入位置
                emotionGroupKeyMap[identifier.key] = i
            }
        }

        // Base for the last constructor argument of each new identifier, counting on from the last
        // index of EmotionParser.emotionList.
        val index = EmotionParser.emotionList.size-1

        //[送花花]要在index下一条插入图片
        emotionGroupValueMap["[送花花]"] = listOf(EmotionParser.EmotionIdentifier("[加油干]",  "[MakeEffort]", R.drawable.emotion_178, index))

        //[举手]要在index+1下一条插入图片
        emotionGroupValueMap["[举手]"] = listOf(EmotionParser.EmotionIdentifier("[开车]", "[Driving]", R.drawable.emotion_177, index+1))

        //[奶茶]要在index+2下一条插入图片
        emotionGroupValueMap["[奶茶]"] = listOf(EmotionParser.EmotionIdentifier("[茶]",  "[Tea]", R.drawable.emotion_202, index+2))

        //[对勾]要在index+3下一条插入图片
        emotionGroupValueMap["[对勾]"] = listOf(EmotionParser.EmotionIdentifier("[气泡]",  "[Bubble]", R.drawable.emotion_174, index+3))

        //[电话]要在index+4和index+5下一条插入图片
        emotionGroupValueMap["[电话]"] = listOf(
            EmotionParser.EmotionIdentifier("[时间]",  "[Time]", R.drawable.emotion_203, index+4),
            EmotionParser.EmotionIdentifier("[公文包]", "[Briefcase]", R.drawable.emotion_201, index+5)
        )

        //[月饼]要在index+6下一条插入图片
        emotionGroupValueMap["[月饼]"] = listOf(EmotionParser.EmotionIdentifier("[鸡腿]",  "[ChickenLeg]", R.drawable.emotion_173, index+6))

        //插入的时候要考虑index顺延的影响
        var extraIndex = 1
        //遍历emotionGroupValueMap,按照emotionGroupValueMap中的顺序插入表情
        emotionGroupValueMap.forEach { map ->
            val key = map.key
            val value = map.value
            // Groups whose anchor is absent are skipped and do not advance extraIndex.
            if ((emotionGroupKeyMap[key] ?: -1) >= 0) {
                emotionIdentifiers.addAll(emotionGroupKeyMap[key]!!+extraIndex, value)
                extraIndex += value.size
            }

        }
        
    }

}
