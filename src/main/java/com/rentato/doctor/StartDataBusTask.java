/*
 * Starts DataBus through the application context only when DataBus.isServiceRunning does not find
 * it by class name, so a repeat run sends no second start.
 */
package com.rentato.doctor;

import android.content.Intent;

import com.rentato.doctor.serivice.DataBus;

/**
 * 启动后台上传服务DataBus（DFApplication启动20秒后执行）
 */
class StartDataBusTask implements Runnable {
    final DFApplication application;

    StartDataBusTask(DFApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        if (!DataBus.isServiceRunning(application, DataBus.class.getName())) {
            application.startService(new Intent(application, DataBus.class));
        }
    }
}
