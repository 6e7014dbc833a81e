/*
 * A picture entry that adds nothing to X30File beyond its constructor.
 */
package com.nortetor.x30.pojo.X30;

public class X30PictureFile extends X30File {

    public X30PictureFile() {
        super();
    }
}
