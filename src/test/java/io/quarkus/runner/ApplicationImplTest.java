/*
 * Starts ApplicationImpl once for all tests, with a free port, three event loops and the arguments
 * "a" and "b". The tests then check the synthetic beans, the event-loop count, executor thread
 * names, the security checks and the metrics endpoints over HTTP. All tests share the running
 * application and the static ArcRecorder.supplierMap. Stopping at the end must free the port.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.List;

import javax.interceptor.InvocationContext;

import org.eclipse.microprofile.context.ManagedExecutor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.Application;
import io.quarkus.security.ForbiddenException;
import io.quarkus.security.UnauthorizedException;
import io.quarkus.security.identity.SecurityIdentity;
import io.quarkus.security.runtime.QuarkusPrincipal;
import io.quarkus.security.runtime.QuarkusSecurityIdentity;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor;
import io.quarkus.security.runtime.interceptor.DenyAllInterceptor;
import io.quarkus.security.runtime.interceptor.PermitAllInterceptor;
import io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor;

class ApplicationImplTest {

    static int port;
    static Application application;

    @BeforeAll
    static void start() throws Exception {
        // Binding port 0 finds a free port, and the socket is closed at once so the server can
        // bind it, though another process could take it in between.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Set before ApplicationImpl is created, because creating it loads Config, whose fields
        // read these properties only once.
        System.setProperty("quarkus.http.port", "" + port);
        System.setProperty("quarkus.vertx.event-loops-pool-size", "3");
        application = new ApplicationImpl();
        application.start(new String[] { "a", "b" });
    }

    @AfterAll
    static void stopFreesThePort() throws Exception {
        application.stop();
        // Binding again throws BindException if the stopped server still holds the port.
        new ServerSocket(port).close();
    }

    static Object bean(String type) {
        // Returns the first key starting with the prefix; if several match, map order decides
        // which. If none match, get throws NoSuchElementException.
        return ArcRecorder.supplierMap.entrySet().stream().filter(e -> e.getKey().startsWith(type)).findFirst().get().getValue().get();
    }

    @Test
    void syntheticBeansGiveTheirTypes() throws Exception {
        // Each key is a class name with dots turned into underscores plus a suffix after the last
        // underscore. For example "java_lang_Object_x" gives "java.lang.Object", and each bean
        // must be an instance of its class.
        assertEquals(11, ArcRecorder.supplierMap.size());
        for (String key : ArcRecorder.supplierMap.keySet()) {
            String type = key.substring(0, key.lastIndexOf('_')).replace('_', '.');
            assertTrue(Class.forName(type).isInstance(ArcRecorder.supplierMap.get(key).get()), key);
        }
        assertArrayEquals(new String[] { "a", "b" }, (String[]) bean("java_lang_Object"));
    }

    @Test
    void vertxHasTheConfiguredEventLoops() {
        int loops = 0;
        // The group iterates its event loops, so counting them checks the configured value of 3.
        for (Object loop : (Iterable<?>) bean("io_netty_channel_EventLoopGroup_680c")) {
            loops++;
        }
        assertEquals(3, loops);
    }

    @Test
    void managedExecutorRunsOnAnExecutorThread() throws Exception {
        ManagedExecutor executor = (ManagedExecutor) bean("io_smallrye_context_SmallRyeManagedExecutor");
        // The thread name prefix shows the task ran on the executor's pool and not on the caller's
        // thread.
        assertTrue(executor.supplyAsync(() -> Thread.currentThread().getName()).get().startsWith("executor-thread-"));
    }

    @Test
    void securityChecksRefuseWhoTheirNameSays() throws Exception {
        SecurityIdentity anonymous = QuarkusSecurityIdentity.builder().setAnonymous(true).build();
        // A named principal with no roles, so it passes the authenticated check but fails the
        // roles check.
        SecurityIdentity user = QuarkusSecurityIdentity.builder().setPrincipal(new QuarkusPrincipal("user")).build();
        check(PermitAllInterceptor.class, anonymous);
        check(AuthenticatedInterceptor.class, user);
        // Anonymous callers get UnauthorizedException from every refusing check, while a known
        // user is refused with ForbiddenException.
        for (Class<?> refusing : List.of(AuthenticatedInterceptor.class, RolesAllowedInterceptor.class, DenyAllInterceptor.class)) {
            assertThrows(UnauthorizedException.class, () -> check(refusing, anonymous));
        }
        assertThrows(ForbiddenException.class, () -> check(RolesAllowedInterceptor.class, user));
        assertThrows(ForbiddenException.class, () -> check(DenyAllInterceptor.class, user));
    }

    static void check(Class<?> interceptor, SecurityIdentity identity) throws Exception {
        // Looks up the check stored for that interceptor's intercept method; apply throws when the
        // identity is refused.
        var intercept = interceptor.getMethod("intercept", InvocationContext.class);
        SecurityCheckRecorder.getStorage().getSecurityCheck(intercept).apply(identity, intercept, new Object[0]);
    }

    @Test
    void metricsAreServed() throws Exception {
        String all = get("", "text/plain", 200);
        // Base and vendor metric names appear at line starts in the text format, hence the leading
        // newline.
        assertTrue(all.contains("\nbase_") && all.contains("\nvendor_"), all);
        assertTrue(get("/base", "application/json", 200).contains("\"thread.count\": "));
        get("/nosuchscope", "text/plain", 404);
    }

    static String get(String path, String accept, int status) throws Exception {
        // The Accept header picks the format: text/plain gives the text format, and
        // application/json gives JSON.
        var request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/q/metrics" + path)).header("Accept", accept);
        var response = HttpClient.newHttpClient().send(request.build(), BodyHandlers.ofString());
        assertEquals(status, response.statusCode());
        return response.body();
    }
}
