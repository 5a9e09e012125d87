// Stand-in for the Curios API's ICurioStacksHandler: one slot type's worn and cosmetic stacks.
package top.theillusivec4.curios.api.type.inventory;

import top.theillusivec4.curios.api.type.capability.ICurio;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    IDynamicStackHandler getCosmeticStacks();

    ICurio.DropRule getDropRule();
}
