package com.obravex.meeting.api.render

/** The owner of a video view, told of the view's render events. */
interface AMSDKRendererEvents
