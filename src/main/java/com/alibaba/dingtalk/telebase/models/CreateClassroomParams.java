/*
 * Plain mutable holder of classroom creation inputs; fields start null and are not validated.
 */
package com.alibaba.dingtalk.telebase.models;

import java.util.List;

public class CreateClassroomParams {

    public String courseId;
    public String teacherId;
    public String classroomName;
    public String coverUrl;
    public List<Long> memberIds;
}
