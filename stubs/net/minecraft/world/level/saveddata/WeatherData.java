// Stand-in for Minecraft: a world's rain and thunder, with the ticks left of each spell.
package net.minecraft.world.level.saveddata;

public class WeatherData {
    private int clearWeatherTime;
    private int rainTime;
    private int thunderTime;
    private boolean raining;
    private boolean thundering;

    public void setClearWeatherTime(int ticks) { clearWeatherTime = ticks; }
    public void setRainTime(int ticks) { rainTime = ticks; }
    public void setThunderTime(int ticks) { thunderTime = ticks; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }

    /** One tick: a clear spell holds the weather off; a rain or thunder spell ends when its time runs out. */
    public void tick() {
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            raining = false;
            thundering = false;
            return;
        }
        if (rainTime > 0 && --rainTime == 0) raining = false;
        if (thunderTime > 0 && --thunderTime == 0) thundering = false;
    }
}
