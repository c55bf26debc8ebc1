/*
 * Workflow step with an id, dates, responsible users and edit flags, whose methods classify the
 * step against comma-separated id lists. getReponseUsers pairs userIds with reponserName position
 * by position to build User objects.
 */
package com.veltedex.model.home;

import com.veltedex.utils.shared.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WFSchemaActivity {


    public String readOnly;
    public String idStr;
    public String name;
    public String planEndDate;
    public String actualEndDate;
    public String reponserName;
    public boolean isEditActual;
    public boolean isEditPlan;
    public boolean isEditUser;
    public String curUserDisplayName;
    public String selectUserIds;
    public String curUserId;
    public String userIds;
    public String seqNo;
    public String displayName;
    public String startId;
    public String currentActIDs;
    public String hisActIDs;
    public String actIcon;

    public int requird;
    public int editFlag;
    public int planEndDateEditFlag;
    public int actualDateEditFlag;
    public String roleId;

    public List<User> getReponseUsers() {
        List<User> users = new ArrayList<User>();

        if (StringUtils.isNotBlank(userIds)) {
            String[] userIdArray = userIds.split(",");

            // reponserName must be non-null and must have at least as many comma-separated entries
            // as userIds, because both arrays are read with the same index.
            String[] userNameArray = reponserName.split(",");

            for (int i = 0; i < userIdArray.length; i++) {
                User user = new User();
                user.setUserID(userIdArray[i]);
                user.setDisplayName(userNameArray[i]);

                users.add(user);
            }
        }

        return users;
    }

    public boolean isCurr() {
        String tmp = "," + currentActIDs + ",";

        String acts = "," + idStr + ",";

        // Membership is decided by StringUtils.contain on currentActIDs and idStr.
        boolean contain = StringUtils.contain(currentActIDs, idStr);

        return contain;
    }

    public boolean isFirst() {
        // True when idStr equals startId; idStr must be non-null.
        return idStr.equals(startId);
    }

    public boolean isHis() {
        String tmp = "," + hisActIDs + ",";

        String acts = "," + idStr + ",";

        // && binds before ||, so an idStr of 1 counts as history even when isCurr is true. Any
        // other step must be in hisActIDs and not current.
        return StringUtils.contain(hisActIDs, idStr) && !isCurr() || idStr.equals("1");
    }
}
