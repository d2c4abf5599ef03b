/*
 * Configures Vert.x from the generated VertxConfiguration in normal launch mode, passing it the
 * shutdown context and a new empty list, and stores the result under proxykey31. It then stores
 * the main and boss suppliers under proxykey40 and proxykey41, which
 * SyntheticBeansProcessor.initRuntime maps as its two EventLoopGroup entries, so this step must
 * run before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.List;

public class VertxCoreProcessor$build_956362597 implements StartupTask {
    

    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] array) {
        array[1] = Config.VertxConfiguration;
        // The list is created empty and passed straight to configureVertx, so this step adds no
        // entries to it.
        array[2] = new ArrayList();
        array[0] = new VertxCoreRecorder();
        // The Vert.x result stored as proxykey31 is read by SyntheticBeansProcessor.initRuntime.
        context.putValue("proxykey31", ((VertxCoreRecorder) array[0]).configureVertx((VertxConfiguration) array[1], LaunchMode.NORMAL, (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), (List) array[2]));
        // The suppliers are requested from the same recorder only after configureVertx has
        // returned.
        context.putValue("proxykey40", ((VertxCoreRecorder) array[0]).mainSupplier());
        context.putValue("proxykey41", ((VertxCoreRecorder) array[0]).bossSupplier());
    }

}
