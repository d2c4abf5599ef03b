/*
 * Passes the values stored under proxykey53 and proxykey57 to ArcRecorder.initStaticSupplierBeans,
 * keyed by bean identifier strings. It follows the same fill-the-map-then-call order as
 * initRuntime, but calls the static-init method.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {
    

    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] array) {
        array[1] = new HashMap();
        ((Map) array[1]).put("io_quarkus_jackson_runtime_JacksonConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c", context.getValue("proxykey53"));
        ((Map) array[1]).put("io_quarkus_mongodb_runtime_MongoClientSupport_97d170e1550eee4afc0af065b78cda302a97674c", context.getValue("proxykey57"));
        // The recorder is created only after both entries are in the map.
        array[0] = new ArcRecorder();
        ((ArcRecorder) array[0]).initStaticSupplierBeans((Map) array[1]);
    }

}
