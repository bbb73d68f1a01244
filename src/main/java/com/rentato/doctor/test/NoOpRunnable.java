/*
 * Runnable whose run does nothing; it keeps only the LoginCallback reference.
 */
package com.rentato.doctor.test;

class NoOpRunnable implements Runnable {
    final LoginCallback callback;

    NoOpRunnable(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
