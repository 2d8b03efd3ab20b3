/*
 * Carries two task counts nested two levels deep, read as object.object.homeWorkCount, with both
 * inner levels starting null.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

public class Mytask implements Serializable{

    public ObjectBean object;

    public class ObjectBean {

        public MytaskBean object;

        public class MytaskBean {

            public int homeWorkCount;
            public int questionCount;
        }
    }
}
