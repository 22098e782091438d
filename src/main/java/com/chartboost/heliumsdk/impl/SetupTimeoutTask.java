/*
 * Ends the wait for partner setup when the setup timer fires. Each proxy still at
 * initializationStatus 1 is set to 3, the status onPartnerProxySetupComplete gives to a failed
 * setup. A SetupCompleteEvent is then posted, and PartnerRegistry.onSetupComplete reacts by
 * setting init and running the queued callbacks.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SetupTimeoutTask extends TimerTask {

    public final PartnerRegistry registry;

    public SetupTimeoutTask(PartnerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void run() {
        for (String partnerName : registry.proxies.keySet()) {
            BasePartnerProxy partner = registry.proxies.get(partnerName);

            if (partner != null && partner.initializationStatus == 1) {
                partner.initializationStatus = 3;
            }
        }

        // The event has no partner identifier because no single partner reported. It carries error
        // code 7 and marks setup as complete.
        EventBus.getDefault().post(
                new SetupCompleteEvent(
                        new HeliumAdError("No partner SDKs started successfully", 7),
                        null, true
                )
        );
    }
}
