/*
 * Request for a user's display settings, carrying a type and a user ID.
 */
package com.velverio.iqdii.module.personal.logic;

import com.velverio.iqdii.service.base.Request;

public class RequestUserDisPlaySetting extends Request {

    public String type;
    public String userID;

}
