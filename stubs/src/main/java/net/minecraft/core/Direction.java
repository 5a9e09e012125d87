// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction: the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(0, 0, Axis.Y), UP(0, 0, Axis.Y), NORTH(0, -1, Axis.Z),
    SOUTH(0, 1, Axis.Z), WEST(-1, 0, Axis.X), EAST(1, 0, Axis.X);

    private final int stepX;
    private final int stepZ;
    private final Axis axis;

    Direction(int stepX, int stepZ, Axis axis) {
        this.stepX = stepX;
        this.stepZ = stepZ;
        this.axis = axis;
    }

    /** getStepX */
    public int m_122429_() { return stepX; }

    /** getStepZ */
    public int m_122431_() { return stepZ; }

    /** getAxis */
    public Axis m_122434_() { return axis; }

    public enum Axis { X, Y, Z }
}
