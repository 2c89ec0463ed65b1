package com.obraren.callshow.service

import android.content.Context

import com.coloros.mcssdk.PushService

import unnamed.Logger
import unnamed.PushAppMessage
import unnamed.PushMessage

/**
 * 实现OPPO推送回调
 */
class OPPOPushMessageService : PushService() {

    override fun a(context: Context, appMessage: PushAppMessage) {
        super.a(context, appMessage)
        Logger.log("-- Oppo  " + appMessage.getContent())
    }

    override fun a(context: Context?, message: PushMessage?) {
        super.a(context!!.applicationContext, message)
        Logger.log("-- Oppo  " + message!!.getContent())
    }
}
