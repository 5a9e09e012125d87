/*
 * Poses a humanoid model for a corpse entity from per-entity ragdoll values: after the parent pose
 * runs, each part's three angle fields are overwritten with values from RagdollState or with zero.
 */
package com.renlavo.renlavo.client;

import com.renlavo.renlavo.CorpseEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;

public class RagdollModel extends HumanoidModel<CorpseEntity> {

    public RagdollModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(CorpseEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Fetched on every pose call for this entity, so the angles below come from its state at
        // render time.
        RagdollState state = RagdollState.forEntity(entity);

        this.f_102808_.f_104203_ = state.getHeadX();
        this.f_102808_.f_104204_ = 0.0f;
        this.f_102808_.f_104205_ = 0.0f;
        // Called only after f_102808_'s three fields are final, so f_102809_ is given those values
        // rather than what the parent call left there.
        this.f_102809_.m_104315_(this.f_102808_);

        this.f_102812_.f_104203_ = state.getArmLX();
        this.f_102812_.f_104204_ = 0.0f;
        this.f_102812_.f_104205_ = state.getArmLZ();

        this.f_102811_.f_104203_ = state.getArmRX();
        this.f_102811_.f_104204_ = 0.0f;
        this.f_102811_.f_104205_ = state.getArmRZ();

        this.f_102814_.f_104203_ = state.getLegLX();
        this.f_102814_.f_104204_ = 0.0f;
        this.f_102814_.f_104205_ = state.getLegLZ();

        this.f_102813_.f_104203_ = state.getLegRX();
        this.f_102813_.f_104204_ = 0.0f;
        this.f_102813_.f_104205_ = state.getLegRZ();

        // All three fields of f_102810_ are zeroed, which discards whatever the parent pose set.
        this.f_102810_.f_104203_ = 0.0f;
        this.f_102810_.f_104204_ = 0.0f;
        this.f_102810_.f_104205_ = 0.0f;
    }
}
