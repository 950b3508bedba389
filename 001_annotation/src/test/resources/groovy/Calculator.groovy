/**
 * Script class that becomes the calculator bean, returning the integer sum.
 */
class Calculator {
	int add(int a, int b) {
		a + b
	}
}
