package com.alibaba.taurus.user.kit.profile

/**
 * The "/setting/other_organization_form.html" route's page: the user's other organizations, given
 * as a SubPageData under "PROFILE_SUB_PAGE", shown as a form the same way as ProfileOrgInfoActivity.
 */
class ProfileOrgListNewActivity : ProfileOrgInfoActivity()
