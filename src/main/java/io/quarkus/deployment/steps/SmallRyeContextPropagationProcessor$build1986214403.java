/*
 * Configures context propagation with the executor service stored under proxykey28. It then stores
 * the managed executor built on that same executor under proxykey35, where
 * SyntheticBeansProcessor.initRuntime reads it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1986214403 implements StartupTask {
    

    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] array) {
        array[0] = new SmallRyeContextPropagationRecorder();
        ((SmallRyeContextPropagationRecorder) array[0]).configureRuntime((ExecutorService) context.getValue("proxykey28"));
        // configureRuntime runs before initializeManagedExecutor and uses the same executor, and
        // proxykey28 has to be in the context before this step runs.
        context.putValue("proxykey35", ((SmallRyeContextPropagationRecorder) array[0]).initializeManagedExecutor((ExecutorService) context.getValue("proxykey28")));
    }

}
