/*
 * Contract for anything that reports a count as an int.
 */
package app.state;

/**
 * 计数接口
 */
public interface Countable {
	int count();
}
