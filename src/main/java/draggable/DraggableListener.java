/*
 * Callbacks of VerticalDraggableView: a() says whether dragging is blocked now, b() a drag
 * started, c() a drag was let go and the panel went back, d(percent) the drag distance as a share
 * of the height, e() the panel was dragged or closed away.
 */
package draggable;

public interface DraggableListener {
    boolean a();

    void b();

    void c();

    void d(int percent);

    void e();
}
