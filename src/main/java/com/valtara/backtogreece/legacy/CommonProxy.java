/*
 * Server-side proxy whose hooks do nothing; ClientProxy overrides them.
 */
package com.valtara.backtogreece.legacy;

public class CommonProxy {
    public void preInit() { }
    public void init() { }
}
