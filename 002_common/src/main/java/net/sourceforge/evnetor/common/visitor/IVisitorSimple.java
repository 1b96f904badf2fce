package net.sourceforge.evnetor.common.visitor;

/**
 * A visitor that is handed one context a visit.
 *
 * @param <C> The type of the context
 */
public interface IVisitorSimple<C> {

	/**
	 * @param context The context of the visit
	 */
	void visit(C context);
}
