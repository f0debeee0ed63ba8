/*
 * Mutable holder for one CircleOperStraItem; the item is null until a caller assigns it.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.CircleOperStraItem;

public class CircleOperStraHolder {

    public CircleOperStraItem item;

    public CircleOperStraHolder(){
        item=null;
    }
}
