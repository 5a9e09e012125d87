// Stand-in for Forge 47's net.minecraftforge.client.event.RenderLevelStageEvent: fired at stages of level rendering.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, Camera camera) {
        this.stage = stage;
        this.camera = camera;
    }

    public Stage getStage() { return stage; }

    public Camera getCamera() { return camera; }

    /**
     * Only AFTER_ENTITIES is defined here; Forge also has sky, block-layer, weather and other
     * stages.
     */
    public static class Stage {
        /** After all entities were drawn. */
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");

        private final String name;

        private Stage(String name) {
            this.name = name;
        }

        @Override
        public String toString() { return name; }
    }
}
