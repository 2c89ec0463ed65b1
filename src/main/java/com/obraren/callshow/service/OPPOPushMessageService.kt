/*
 * Receives both kinds of mcssdk push callbacks, lets the base PushService handle each message
 * first, then logs its content.
 */
package com.obraren.callshow.service

import android.content.Context

import com.coloros.mcssdk.PushService
import com.coloros.mcssdk.mode.AppMessage
import com.coloros.mcssdk.mode.SptDataMessage

import unnamed.Logger

/**
 * 实现OPPO推送回调
 */
class OPPOPushMessageService : PushService() {

    override fun processMessage(context: Context, appMessage: AppMessage) {
        super.processMessage(context, appMessage)
        Logger.log("-- Oppo  " + appMessage.getContent())
    }

    override fun processMessage(context: Context?, message: SptDataMessage?) {
        // Both parameters are force-unwrapped, so a null context or message throws before anything
        // is logged.
        super.processMessage(context!!.applicationContext, message)
        Logger.log("-- Oppo  " + message!!.getContent())
    }
}
