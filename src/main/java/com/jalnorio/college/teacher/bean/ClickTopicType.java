/*
 * Groups the questions of one type. typePreface, dictionaryName and type describe the group, and
 * choice holds its questions. Inside this file, the name ClickTestPaper means the nested
 * non-static class, not the top-level bean of that name. Creating one needs an enclosing
 * ClickTopicType, and serializing one also writes that enclosing object.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;


public class ClickTopicType implements Serializable {
    public String typePreface;

    public String dictionaryName;
    public String type;
    public ArrayList<ClickTestPaper> choice;

    public class ClickTestPaper implements Serializable {


        public int preface;

        public int score;
        public Long autoId;
        public String metaIdTeacher;
        public String examinationId;
        public String metaId;
        public String type;
        public String topicId;
        public String userId;
        public String userName;
        public String epname;
        public String tname;
        public String sumbitAnswer;
        public ArrayList<String> sumbitQuestions;
        public String correctItem;
        public double pscore;
        public double tscore;
        public String ext1;
        public String ext4;
        public String examinationPaperId;
        public String dictionaryName;
        public String analyzeContext;
    }
}
