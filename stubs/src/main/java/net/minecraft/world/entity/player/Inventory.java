// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory: 36 item slots, 4 armor, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** selected */
    public int f_35977_;
    /** selected (official name; Forge's runtime remaps it to f_35977_) */
    public int selected;
    /** player */
    public final Player f_35978_;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected */
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    /** swapPaint: the mouse wheel moves the hotbar selection */
    public void m_35988_(double delta) {
        int d = (int) Math.signum(delta);
        f_35977_ -= d;
        while (f_35977_ < 0) f_35977_ += 9;
        while (f_35977_ >= 9) f_35977_ -= 9;
    }

    /** add */
    public boolean m_36054_(ItemStack stack) {
        // Fills slots in order, putting a whole stack in the first empty one even past its max
        // size; vanilla tops up matching stacks first and caps each slot.
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack s = f_35974_.get(i);
            if (s.m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            } else if (ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) {
                int mv = Math.min(s.m_41741_() - s.m_41613_(), stack.m_41613_());
                s.m_41769_(mv);
                stack.m_41774_(mv);
            }
        }
        return stack.m_41619_();
    }

    public boolean hasAnyMatching(Predicate<ItemStack> test) {
        for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.m_41619_() && test.test(s)) return true;
        return false;
    }

    /** dropAll */
    public void m_36071_() {
        for (List<ItemStack> l : compartments) {
            for (int i = 0; i < l.size(); i++) {
                ItemStack s = l.get(i);
                if (!s.m_41619_()) {
                    f_35978_.m_36176_(s, true);
                    l.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /** replaceWith */
    public void m_36006_(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i));
        this.f_35977_ = other.f_35977_;
    }

    private NonNullList<ItemStack> listFor(int slot) {
        // A slot above 40 reaches the offhand list and throws; vanilla's getItem gives empty and
        // its setItem does nothing there.
        return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
    }

    private int indexFor(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    @Override
    public int m_6643_() { return 41; }

    @Override
    public ItemStack m_8020_(int slot) { return listFor(slot).get(indexFor(slot)); }

    @Override
    public void m_6836_(int slot, ItemStack stack) { listFor(slot).set(indexFor(slot), stack); }

    /** clearContent */
    public void m_6211_() {
        for (List<ItemStack> l : compartments) l.clear();
    }
}
