/*
 * Wraps a student list two levels deep. object.object.previews gives the CorrectStudent entries,
 * and any level may be null.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;


public class CorrectStudentBean implements Serializable  {


    public ObjectBean object;

    public class ObjectBean {

        public MyObjectBean object;

        public class MyObjectBean {
            public ArrayList<CorrectStudent> previews;
        }
    }
}
