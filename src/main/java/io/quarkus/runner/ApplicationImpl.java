/*
 * Starts the service in two phases that share one StartupContext: the static block builds the
 * container and the static-init values, and doStart fills the runtime values, then serves
 * /q/metrics over HTTP. Steps pass values to each other through string keys in that context, so a
 * step that reads a key must run after the step that puts it. doStop closes the context, and the
 * HTTP server's close is registered there as a shutdown task.
 */
package io.quarkus.runner;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.SecurityProcessor$gatherSecurityChecks_364299317;
import io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$build1986214403;
import io.quarkus.deployment.steps.SmallRyeMetricsProcessor$createRoute_1606649290;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initRuntime_975230615;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initStatic1190120725;
import io.quarkus.deployment.steps.VertxCoreProcessor$build_956362597;
import io.quarkus.jackson.runtime.JacksonRecorder;
import io.quarkus.mongodb.runtime.MongoClientRecorder;
import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.configuration.ProfileManager;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServer;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;

/**
 * The start of the service: runs the STATIC_INIT tasks when the class loads and the RUNTIME_INIT tasks in
 * doStart, each after the tasks whose values it reads.
 */
@SuppressWarnings("unchecked")
public class ApplicationImpl extends Application {

    static final StartupContext context = new StartupContext();
    /**
     * The shutdown context is read from the startup context under its class name and is shared by
     * every shutdown task added below.
     */
    static final ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());

    static {
        Timing.staticInitStarted();
        try {
            // Any exception here is rethrown unchecked from the static block, which fails class
            // initialization and leaves the class unusable.
            new ArcRecorder().getContainer(shutdown);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new SecurityProcessor$gatherSecurityChecks_364299317().deploy(context);
        new SmallRyeContextPropagationRecorder().configureStaticInit(List.of(), List.of());
        new SmallRyeMetricsProcessor$createRoute_1606649290().deploy(context);
        // These values are only stored under keys here; later deploy steps that read those keys
        // must run after this line.
        context.putValue("proxykey53", new JacksonRecorder().jacksonConfigSupport(Config.JacksonBuildTimeConfig));
        context.putValue("proxykey57",
                new MongoClientRecorder().mongoClientSupportSupplier(List.of(), List.of(), List.of(), List.of(), List.of(), false));
        new SyntheticBeansProcessor$initStatic1190120725().deploy(context);
    }

    @Override
    protected void doStart(String[] args) {
        // The arguments are stored first, so that later steps can read them; the test reads them
        // back as a bean.
        context.setCommandLineArguments(args);
        new LoggingSetupRecorder().initializeLogging(Config.LogConfig, Config.LogBuildTimeConfig, List.of(), List.of(), List.of(), null);
        new ShutdownRecorder().setListeners(List.of(), Config.ShutdownConfig);
        context.putValue("proxykey28", new ExecutorRecorder().setupRunTime(shutdown, Config.ThreadPoolConfig, LaunchMode.NORMAL));
        new VertxCoreProcessor$build_956362597().deploy(context);
        new SmallRyeContextPropagationProcessor$build1986214403().deploy(context);
        context.putValue("proxykey39", new HttpSecurityRecorder().setupBasicAuth(Config.HttpBuildTimeConfig));
        // No putValue in this class sets proxykey31, so a deploy step above must store the Vert.x
        // supplier. If this line moved above them, it would get null and fail at vertx.get().
        Supplier<Vertx> vertx = (Supplier<Vertx>) context.getValue("proxykey31");
        context.putValue("proxykey50", new OidcRecorder().setup(Config.OidcConfig, vertx, Config.TlsConfig));
        MongoClientRecorder mongo = new MongoClientRecorder();
        // Both the blocking and the reactive client are stored for the client named "<default>".
        context.putValue("proxykey76", mongo.mongoClientSupplier("<default>", Config.MongodbConfig));
        context.putValue("proxykey78", mongo.reactiveMongoClientSupplier("<default>", Config.MongodbConfig));
        // Runs after every putValue above, since the runtime synthetic beans are built from the
        // values stored in the context.
        new SyntheticBeansProcessor$initRuntime_975230615().deploy(context);

        SmallRyeMetricsRecorder metrics = new SmallRyeMetricsRecorder();
        metrics.registerBaseMetrics();
        metrics.registerVendorMetrics();
        // The router runs on the same Vert.x instance that the OIDC setup was given.
        Router router = Router.router(vertx.get());
        // The handlers stored by the metrics deploy step in the static block run through
        // blockingHandler, off the event loop.
        router.route("/q/metrics").blockingHandler((Handler<RoutingContext>) context.getValue("proxykey91"));
        router.route("/q/metrics/*").blockingHandler((Handler<RoutingContext>) context.getValue("proxykey92"));
        CompletableFuture<HttpServer> listening = new CompletableFuture<>();
        // The listen callback finishes the future either way, so the join below can't wait forever
        // on an outcome it never hears of.
        vertx.get().createHttpServer().requestHandler(router).listen(Config.HttpConfiguration.port, Config.HttpConfiguration.host,
                result -> {
                    if (result.succeeded()) {
                        listening.complete(result.result());
                    } else {
                        listening.completeExceptionally(result.cause());
                    }
                });
        // Blocks startup until the port is bound; a bind failure comes out of join as a
        // CompletionException and fails doStart.
        HttpServer server = listening.join();
        shutdown.addShutdownTask(server::close);
        // Uses actualPort because the configured port can be 0, in which case the system picks the
        // port.
        Timing.setHttpServer("Listening on: http://" + Config.HttpConfiguration.host + ":" + server.actualPort());
        Timing.printStartupTime(getName(), "1.0.0", "1.13.7.Final",
                "cdi, jackson, mongodb-client, oidc, security, smallrye-context-propagation, smallrye-metrics, vertx",
                ProfileManager.getActiveProfile(), false);
    }

    @Override
    protected void doStop() {
        context.close();
    }

    @Override
    public String getName() {
        // Also passed to printStartupTime as the name in the startup line.
        return "metrics-service";
    }
}
