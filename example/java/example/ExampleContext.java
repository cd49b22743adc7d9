package example;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

import stubs.StandInContext;

/**
 * The game server's Spring context: the PropertiesUtil bean on config/, the framework's
 * components and the MongoTemplate of StandInContext, and the example's own components.
 */
@Configuration
@Import(StandInContext.class)
@ComponentScan("example")
public class ExampleContext {

}
