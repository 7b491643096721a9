/*
 * Implements BaseChat and adds no fields or methods of its own.
 */
package app.base2;

public class BaseChatImpl implements BaseChat {

}
