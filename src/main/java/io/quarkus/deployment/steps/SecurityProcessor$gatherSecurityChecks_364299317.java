/*
 * Builds the table of security checks for the built-in security interceptors at startup. One
 * recorder creates eight checks, two each of roles-allowed, permit-all, authenticated and
 * deny-all, and stores each one under its own context key. It then creates a builder, registers
 * each interceptor's constructor and intercept method against one of those checks, and finally
 * passes the builder to create. The object array is only scratch storage for the recorder and the
 * parameter-type arrays.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.check.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks_364299317 implements StartupTask {
    

    /**
     * Sets the step name on the context before the body runs; the array size of eleven covers the
     * highest slot, 10, that deploy_0 writes.
     */
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        deploy_0(context, new Object[11]);
    }

    public void deploy_0(StartupContext context, Object[] array) {
        array[1] = new String[] { "" };
        array[0] = new SecurityCheckRecorder();
        // Each rolesAllowed call gets its roles array from its own slot, so the checks under
        // proxykey64 and proxykey65 are built from separate arrays.
        context.putValue("proxykey64", ((SecurityCheckRecorder) array[0]).rolesAllowed((String[]) array[1]));
        array[2] = new String[] { "" };
        context.putValue("proxykey65", ((SecurityCheckRecorder) array[0]).rolesAllowed((String[]) array[2]));
        context.putValue("proxykey66", ((SecurityCheckRecorder) array[0]).permitAll());
        context.putValue("proxykey67", ((SecurityCheckRecorder) array[0]).permitAll());
        context.putValue("proxykey68", ((SecurityCheckRecorder) array[0]).authenticated());
        context.putValue("proxykey69", ((SecurityCheckRecorder) array[0]).authenticated());
        context.putValue("proxykey70", ((SecurityCheckRecorder) array[0]).denyAll());
        context.putValue("proxykey71", ((SecurityCheckRecorder) array[0]).denyAll());
        // The builder must be stored before any addMethod call, because each registration reads it
        // back from proxykey73 instead of from a local.
        context.putValue("proxykey73", ((SecurityCheckRecorder) array[0]).newBuilder());
        // The name <init> with an empty parameter-type array registers the no-argument
        // constructor; the intercept registrations instead pass a single InvocationContext
        // parameter type.
        array[3] = new String[] {  };
        ((SecurityCheckRecorder) array[0]).addMethod((RuntimeValue) context.getValue("proxykey73"), "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>", (String[]) array[3], (SecurityCheck) context.getValue("proxykey68"));
        // Each interceptor's two methods are paired with the two distinct checks of its kind, for
        // example RolesAllowedInterceptor gets proxykey64 for its constructor and proxykey65 for
        // intercept.
        array[4] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) array[0]).addMethod((RuntimeValue) context.getValue("proxykey73"), "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept", (String[]) array[4], (SecurityCheck) context.getValue("proxykey67"));
        array[5] = new String[] {  };
        ((SecurityCheckRecorder) array[0]).addMethod((RuntimeValue) context.getValue("proxykey73"), "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>", (String[]) array[5], (SecurityCheck) context.getValue("proxykey64"));
        array[6] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) array[0]).addMethod((RuntimeValue) context.getValue("proxykey73"), "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept", (String[]) array[6], (SecurityCheck) context.getValue("proxykey69"));
        array[7] = new String[] {  };
        ((SecurityCheckRecorder) array[0]).addMethod((RuntimeValue) context.getValue("proxykey73"), "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>", (String[]) array[7], (SecurityCheck) context.getValue("proxykey70"));
        array[8] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) array[0]).addMethod((RuntimeValue) context.getValue("proxykey73"), "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept", (String[]) array[8], (SecurityCheck) context.getValue("proxykey71"));
        array[9] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) array[0]).addMethod((RuntimeValue) context.getValue("proxykey73"), "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept", (String[]) array[9], (SecurityCheck) context.getValue("proxykey65"));
        // create runs on the same builder after the last registration, so every addMethod call has
        // to come before it.
        array[10] = new String[] {  };
        ((SecurityCheckRecorder) array[0]).addMethod((RuntimeValue) context.getValue("proxykey73"), "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>", (String[]) array[10], (SecurityCheck) context.getValue("proxykey66"));
        ((SecurityCheckRecorder) array[0]).create((RuntimeValue) context.getValue("proxykey73"));
    }

}
