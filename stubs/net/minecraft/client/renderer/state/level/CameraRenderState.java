// Stand-in for Minecraft: net.minecraft.client.renderer.state.level.CameraRenderState, the camera of the frame (nothing reads it here).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
