/**
 * Script class that becomes the greeter bean, prefixing the name with a greeting.
 */
class Greeter {
	String greet(String name) {
		"Hello, " + name
	}
}
