/*
 * Groups a Staff member's jobs by the code of each job's unit organization and returns the
 * grouping as GroupJobListModel lists. groupByOrg puts the main job first, then the other jobs,
 * and a LinkedHashMap keeps groups in first-seen order, so the main job's unit is the first group.
 * getMainGroup and getOtherGroups split that result by each group's mainJob flag. Two lookup
 * helpers scan employeePositionLines for the first job matching an org code and return its name or
 * its extra attributes.
 */
package com.alibaba.taurus.user.interfaze.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 员工岗位分组工具
 *
 */
public class StaffUtils {
    /**
     * Returns the last group whose mainJob flag is set. If groups exist but none is flagged, it
     * returns a fresh empty GroupJobListModel rather than null.
     */
    public static GroupJobListModel getMainGroup(final Staff staff) {
        List<GroupJobListModel> groups = getGroups(staff);
        if (groups == null || groups.size() == 0) {
            return null;
        }

        GroupJobListModel returnGroup = new GroupJobListModel();
        for (GroupJobListModel temp : groups) {
            if (temp.mainJob) {
                returnGroup = temp;
            }
        }

        return returnGroup;
    }

    /**
     * Removes every group flagged mainJob from a newly built list. The result is empty when every
     * group is main, and null when there are no groups at all.
     */
    public static List<GroupJobListModel> getOtherGroups(final Staff staff) {
        List<GroupJobListModel> groups = getGroups(staff);
        if (groups == null || groups.size() == 0) {
            return null;
        }
        Iterator<GroupJobListModel> iterator = groups.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().mainJob) {
                iterator.remove();
            }
        }
        return groups;
    }

    public static List<GroupJobListModel> getGroups(final Staff staff) {
        return groupByOrg(staff);
    }

    /**
     * Returns null for a null staff. Each group's mainJob, unitCode and unitName are copied from
     * the first job in that group.
     */
    private static List<GroupJobListModel> groupByOrg(final Staff staff) {
        if (staff == null) {
            return null;
        }
        List<Job> sortedJobList = new ArrayList<>();
        // The main job goes in first, so its unit becomes the first group and it leads that
        // group's job list.
        sortedJobList.add(staff.getMainJob());
        sortedJobList.addAll(staff.getOtherJobList());
        if (sortedJobList.size() == 0) {
            return null;
        }
        Map<String, List<Job>> sortedGroups = new LinkedHashMap<>();
        for (Job job : sortedJobList) {
            List<Job> jobs;
            // Example: jobs in units A, B, A give groups A:[job1, job3] and then B:[job2]. Putting
            // an existing key again keeps its original position in a LinkedHashMap.
            if (sortedGroups.containsKey(job.getUnitOrg().code)) {
                jobs = sortedGroups.get(job.getUnitOrg().code);
                assert jobs != null;
                jobs.add(job);
                /*
                 * Reinsertion.
                 */
                sortedGroups.put(job.getUnitOrg().code, jobs);
            } else {
                jobs = new ArrayList<>();
                jobs.add(job);
                sortedGroups.put(job.getUnitOrg().code, jobs);
            }
        }

        List<GroupJobListModel> groupJobList = new ArrayList<>();
        Set<Map.Entry<String, List<Job>>> entries = sortedGroups.entrySet();
        GroupJobListModel groupJobListModel;
        for (Map.Entry<String, List<Job>> entry : entries) {
            List<Job> jobList = entry.getValue();
            if (jobList != null && jobList.size() > 0) {
                groupJobListModel = new GroupJobListModel();
                groupJobListModel.mainJob = jobList.get(0).employeePosition.mainJob;
                groupJobListModel.unitCode = jobList.get(0).getUnitOrg().code;
                groupJobListModel.unitName = jobList.get(0).getUnitOrg().name;
                groupJobListModel.jobs = jobList;

                groupJobList.add(groupJobListModel);
            }
        }
        return groupJobList;
    }

    /**
     * Starts from staff.getSortedJobList instead of the main and other jobs. Unlike groupByOrg, it
     * sorts the jobs inside each group by getOrder ascending. Group order still follows first
     * appearance in that list.
     */
    @Deprecated
    public static List<GroupJobListModel> getSortedGroups(final Staff staff) {
        if (staff == null) {
            return null;
        }
        List<Job> sortedJobList = staff.getSortedJobList();
        if (sortedJobList == null || sortedJobList.size() == 0) {
            return null;
        }
        Map<String, List<Job>> sortedGroups = new LinkedHashMap<>();
        for (Job job : sortedJobList) {
            List<Job> jobs;
            if (sortedGroups.containsKey(job.getUnitOrg().code)) {
                jobs = sortedGroups.get(job.getUnitOrg().code);
                assert jobs != null;
                jobs.add(job);
                /*
                 * Reinsertion.
                 */
                sortedGroups.put(job.getUnitOrg().code, jobs);
            } else {
                jobs = new ArrayList<>();
                jobs.add(job);
                sortedGroups.put(job.getUnitOrg().code, jobs);
            }
        }

        List<GroupJobListModel> groupJobList = new ArrayList<>();
        Set<Map.Entry<String, List<Job>>> entries = sortedGroups.entrySet();
        GroupJobListModel groupJobListModel;
        for (Map.Entry<String, List<Job>> entry : entries) {
            List<Job> jobList = entry.getValue();
            if (jobList != null && jobList.size() > 0) {
                /*
                 * Sort by order per job in a group.
                 */
                Collections.sort(jobList, (job1, job2) -> compareOrder(job1, job2));

                groupJobListModel = new GroupJobListModel();
                groupJobListModel.mainJob = jobList.get(0).employeePosition.mainJob;
                groupJobListModel.unitCode = jobList.get(0).getUnitOrg().code;
                groupJobListModel.unitName = jobList.get(0).getUnitOrg().name;
                groupJobListModel.jobs = jobList;

                groupJobList.add(groupJobListModel);
            }
        }
        return groupJobList;
    }

    /**
     * Reduces the order difference to -1, 0 or 1 so it fits the int comparator result; for
     * example, orders 5 and 3 give a diff of 2 and a result of 1.
     */
    private static int compareOrder(final Job job1, final Job job2) {
        long diff = job1.getOrder() - job2.getOrder();
        if (diff > 0) {
            return 1;
        }
        if (diff < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns the name of the first position line whose org code equals orgCode. It returns an
     * empty string when orgCode is empty, staff or its lines are null, or nothing matches.
     */
    public static String getJobNameByOrgCode(final String orgCode, final Staff staff) {
        String jobName = "";
        if (TextUtils.isEmpty(orgCode) || staff == null || staff.employeePositionLines == null) {
            return jobName;
        }
        for (Job j : staff.employeePositionLines) {
            if (orgCode.equals(j.getOrgCode())) {
                jobName = j.getName();
                break;
            }
        }
        return jobName;
    }

    /**
     * Uses the same first-match lookup as getJobNameByOrgCode but returns the matching job's other
     * attributes. The empty-string default applies only when there is no match or the inputs are
     * missing.
     */
    public static String getOtherJobAttributesByOrgCode(final String orgCode, final Staff staff) {
        String otherJobAttributes = "";
        if (TextUtils.isEmpty(orgCode) || staff == null || staff.employeePositionLines == null) {
            return otherJobAttributes;
        }
        for (Job j : staff.employeePositionLines) {
            if (orgCode.equals(j.getOrgCode())) {
                otherJobAttributes = j.getOtherJobAttributes();
                break;
            }
        }
        return otherJobAttributes;
    }

}
