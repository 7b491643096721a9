/*
 * Marks the classes that read and write the app's shared configuration.
 */
package config;

public interface ConfigSource {
}
