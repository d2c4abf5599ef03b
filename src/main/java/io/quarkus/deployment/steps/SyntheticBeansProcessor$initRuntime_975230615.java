/*
 * Passes startup-time values to ArcRecorder.initRuntimeSupplierBeans as a map from bean identifier
 * strings to values already held in the context. VertxCoreProcessor.build supplies the Vert.x
 * instance and both event-loop suppliers, and SmallRyeContextPropagationProcessor.build supplies
 * the managed executor, so those steps must run first. One entry takes the raw command-line
 * arguments from the context's own key instead of a proxykey.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initRuntime_975230615 implements StartupTask {
    

    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] array) {
        // The map is filled completely before the recorder is created, so initRuntimeSupplierBeans
        // receives all nine entries in one call.
        array[1] = new HashMap();
        ((Map) array[1]).put("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", context.getValue("proxykey41"));
        ((Map) array[1]).put("io_quarkus_mongodb_reactive_ReactiveMongoClient_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", context.getValue("proxykey78"));
        ((Map) array[1]).put("io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c", context.getValue("proxykey31"));
        ((Map) array[1]).put("io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c", context.getValue("proxykey35"));
        ((Map) array[1]).put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c", context.getValue("proxykey39"));
        ((Map) array[1]).put("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args"));
        ((Map) array[1]).put("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", context.getValue("proxykey40"));
        ((Map) array[1]).put("io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c", context.getValue("proxykey50"));
        ((Map) array[1]).put("com_mongodb_client_MongoClient_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", context.getValue("proxykey76"));
        // proxykey40 and proxykey41 come from the mainSupplier and bossSupplier calls in
        // VertxCoreProcessor.build and go in here under the two EventLoopGroup identifiers.
        array[0] = new ArcRecorder();
        ((ArcRecorder) array[0]).initRuntimeSupplierBeans((Map) array[1]);
    }

}
