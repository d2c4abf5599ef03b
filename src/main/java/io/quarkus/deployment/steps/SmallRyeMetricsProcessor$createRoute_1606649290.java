/*
 * Creates two route handlers for the /q/metrics path from one recorder and stores them under
 * proxykey91 and proxykey92.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

public class SmallRyeMetricsProcessor$createRoute_1606649290 implements StartupTask {
    

    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeMetricsProcessor.createRoute");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] array) {
        array[0] = new SmallRyeMetricsRecorder();
        context.putValue("proxykey91", ((SmallRyeMetricsRecorder) array[0]).handler("/q/metrics"));
        // handler is called a second time with the same path instead of reusing the first result,
        // and each result goes under its own key.
        context.putValue("proxykey92", ((SmallRyeMetricsRecorder) array[0]).handler("/q/metrics"));
    }

}
