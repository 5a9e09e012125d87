// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.AbstractContainerMenu: slots, clicks (pick up,
// put down, shift-click) and change notification to listeners.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** containerId */
    public final int f_38840_;
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<ContainerListener> listeners = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> type, int id) {
        this.menuType = type;
        this.f_38840_ = id;
    }

    /** getType */
    public MenuType<?> m_6772_() { return menuType; }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** addSlotListener */
    public void m_38893_(ContainerListener listener) {
        listeners.add(listener);
        m_38946_();
    }

    /** broadcastChanges: tells listeners about every slot whose stack changed */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), now)) {
                lastSlots.set(i, now.m_41777_());
                for (ContainerListener l : listeners) l.m_7934_(this, i, now);
            }
        }
    }

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);

    /** removed */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            player.m_150109_().m_36054_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /** clicked */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        // Only PICKUP and QUICK_MOVE act and the button is ignored; Minecraft also handles the
        // other click types, halves a stack on a right click, merges matching stacks and throws
        // the carried stack on slot -999.
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            m_7648_(player, slotId);
        } else if (type == ClickType.PICKUP) {
            ItemStack inSlot = slot.m_7993_();
            if (carried.m_41619_()) {
                carried = inSlot;
                slot.m_5852_(ItemStack.f_41583_);
            } else if (inSlot.m_41619_()) {
                slot.m_5852_(carried);
                carried = ItemStack.f_41583_;
            } else {
                slot.m_5852_(carried);
                carried = inSlot;
            }
        }
        m_38946_();
    }

    /** moveItemStackTo */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot s = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack target = s.m_7993_();
                // Neither pass asks the slot whether it accepts the stack or checks the slot's own
                // limit, as Minecraft does.
                if (pass == 0 && !target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int mv = Math.min(stack.m_41613_(), target.m_41741_() - target.m_41613_());
                    if (mv > 0) {
                        target.m_41769_(mv);
                        stack.m_41774_(mv);
                        s.m_5852_(target);
                        moved = true;
                    }
                } else if (pass == 1 && target.m_41619_()) {
                    s.m_5852_(stack.m_41620_(stack.m_41741_()));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
