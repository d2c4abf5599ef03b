/*
 * Builds the container's bean set from three singleton beans, each pairing a type with a factory
 * that makes its instance. The Mongo clients factory reads a supplier from ArcRecorder.supplierMap
 * under a fixed key, so that entry must be filled before the bean is first created.
 */
package io.quarkus.arc.setup;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

import org.eclipse.microprofile.context.ThreadContext;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.mongodb.runtime.MongoClientSupport;
import io.quarkus.mongodb.runtime.MongoClients;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.smallrye.metrics.MetricsRequestHandler;

/**
 * The ArC beans that the recorders look up: the metrics request handler, the Mongo clients and the
 * thread context, each a singleton.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        // Three beans, with empty lists and an empty map for the container's other component
        // kinds.
        return new Components(List.of(
                new SingletonBean<>(MetricsRequestHandler.class, MetricsRequestHandler::new),
                new SingletonBean<>(MongoClients.class, () -> new MongoClients(Config.MongodbConfig,
                        (MongoClientSupport) ArcRecorder.supplierMap
                                .get("io_quarkus_mongodb_runtime_MongoClientSupport_97d170e1550eee4afc0af065b78cda302a97674c")
                                .get())),
                new SingletonBean<>(ThreadContext.class,
                        () -> new SmallRyeContextPropagationProvider().getAllThreadContext())),
                List.of(), List.of(), Map.of());
    }

    /**
     * Its identifier is the class name, so two beans of one type would share an identifier.
     */
    static class SingletonBean<T> implements InjectableBean<T> {

        private final Class<T> type;
        private final Supplier<T> factory;

        SingletonBean(Class<T> type, Supplier<T> factory) {
            this.type = type;
            this.factory = factory;
        }

        @Override
        public String getIdentifier() {
            return type.getName();
        }

        @Override
        public Set<Type> getTypes() {
            // Injection can match the bean by its own class or by Object.
            return Set.of(type, Object.class);
        }

        @Override
        public Class<?> getBeanClass() {
            return type;
        }

        @Override
        public Class<Singleton> getScope() {
            return Singleton.class;
        }

        @Override
        public T create(CreationalContext<T> creationalContext) {
            // Each call runs the factory again and makes a new instance; only the route through
            // get below yields one instance.
            return factory.get();
        }

        @Override
        public T get(CreationalContext<T> creationalContext) {
            // Goes through the active Singleton context, which calls create on first use and hands
            // back the stored instance after that.
            return Arc.container().getActiveContext(Singleton.class).get(this, creationalContext);
        }
    }
}
