/*
 * Wraps one graded exam three levels deep. object.object.object reaches ExaminationsBean, which
 * holds efId, totalScore, pscore, tscore and separate ClickTopicType lists for multipleChoice,
 * radioChoice and essayQuestions. Every level starts null.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;


public class CorrectExaminationsBean implements Serializable {

    public ObjectBean object;

    public class ObjectBean {

        public MyObjectBean object;
        public class MyObjectBean {

            public ExaminationsBean object;

            public class ExaminationsBean {
                public Long efId;
                public double totalScore;
                public double pscore;
                public double tscore;
                public ArrayList<ClickTopicType> multipleChoice;
                public ArrayList<ClickTopicType> radioChoice;
                public ArrayList<ClickTopicType> essayQuestions;
            }
        }
    }
}
