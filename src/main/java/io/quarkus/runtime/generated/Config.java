/*
 * Gives each config root one public static instance whose fields ConfigInstantiator fills from the
 * config built in the first static block. Static initializers run in declaration order, so that
 * config is installed before any fill runs. The Jackson root is filled in its own block, where a
 * RuntimeException is caught and the timezone is set to UTC instead of failing class load.
 */
package io.quarkus.runtime.generated;

import java.time.ZoneId;
import java.util.Optional;

import org.eclipse.microprofile.config.spi.ConfigProviderResolver;

import io.quarkus.jackson.runtime.JacksonBuildTimeConfig;
import io.quarkus.mongodb.runtime.MongodbConfig;
import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;

/**
 * One filled instance per config root that the start hands to a recorder, read from MicroProfile Config
 * (application.properties, system properties, environment) with each item's declared default.
 */
public class Config {

    static {
        // Installs the built config as the Quarkus config that the fills below read.
        QuarkusConfigFactory.setConfig(ConfigUtils.configBuilder(true, true).withSources(new HttpHostConfigSource(0)).build());
        ConfigProviderResolver resolver = ConfigProviderResolver.instance();
        resolver.releaseConfig(resolver.getConfig());
    }

    public static final LogConfig LogConfig = fill(new LogConfig());
    public static final LogBuildTimeConfig LogBuildTimeConfig = fill(new LogBuildTimeConfig());
    public static final ShutdownConfig ShutdownConfig = fill(new ShutdownConfig());
    public static final ThreadPoolConfig ThreadPoolConfig = fill(new ThreadPoolConfig());
    public static final VertxConfiguration VertxConfiguration = fill(new VertxConfiguration());
    public static final HttpBuildTimeConfig HttpBuildTimeConfig = fill(new HttpBuildTimeConfig());
    public static final HttpConfiguration HttpConfiguration = fill(new HttpConfiguration());
    public static final TlsConfig TlsConfig = fill(new TlsConfig());
    public static final OidcConfig OidcConfig = fill(new OidcConfig());
    public static final MongodbConfig MongodbConfig = fill(new MongodbConfig());
    /**
     * Built without filling, so the static block below can catch a fill failure rather than
     * letting it fail the whole class.
     */
    public static final JacksonBuildTimeConfig JacksonBuildTimeConfig = new JacksonBuildTimeConfig();

    static {
        try {
            fill(JacksonBuildTimeConfig);
        } catch (RuntimeException e) {
            // ConfigInstantiator reads the unset timezone as an empty zone id: give it its declared default
            JacksonBuildTimeConfig.timezone = Optional.of(ZoneId.of("UTC"));
        }
    }

    /**
     * Fills the root in place and returns the same object, so a field can be built and filled in
     * one initializer.
     */
    private static <T> T fill(T root) {
        ConfigInstantiator.handleObject(root);
        return root;
    }
}
