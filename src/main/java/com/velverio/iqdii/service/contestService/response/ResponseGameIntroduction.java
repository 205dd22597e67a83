/*
 * Adds nothing to BaseResponseBean; it only gives that response shape its own type name.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

public class ResponseGameIntroduction extends BaseResponseBean{
}
