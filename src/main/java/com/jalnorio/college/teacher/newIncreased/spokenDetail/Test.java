/*
 * Supplies fixed sample data: isTesting always returns true, and getUIModel builds a UIModel with
 * preset component scores, a total of 78.59 and ten spoken items.
 */
package com.jalnorio.college.teacher.newIncreased.spokenDetail;

import java.util.ArrayList;
import java.util.List;

class Test {

    static boolean isTesting() {
        return true;
    }

    static UIModel getUIModel() {
        UIModel.Builder builder = new UIModel.Builder();
        builder.sound(0.8230)
                .tone(0.4230)
                .consonant(0.4230)
                .vowel(0.1230)
                .soundPronunciation(0.1230)
                .score(78.5900)
                .integrity(0.5123)
                .fluency(0.5123)
                .standard(0.5123)
                .accuracy(0.5123);

        List<UIModel.SpokenItem> items = new ArrayList<>();
        // Ten items, each with the loop index 0 to 9 appended to the same text and a score of
        // 9.999.
        for(int i = 0; i < 10; ++i) {
            UIModel.SpokenItem item = new UIModel.SpokenItem();
            item.setContent("qweertyuiopasfghjg的地方agdaah哈ssssssssh好" + i);
            item.setScore(9.9990);
            items.add(item);
        }
        builder.spokenItems(items);
        return builder.build();
    }
}
