/*
 * Queued by GLPageView.onPause to run on the GL thread, where it deletes the front, back and
 * overlay textures. Nothing happens if onSurfaceChanged never stored a GL handle, and any
 * exception is printed and swallowed.
 */
package com.tallatix.android.view.reader.view;

class TextureReleaseTask implements Runnable {

    final GLPageView page;

    TextureReleaseTask(GLPageView page) {
        this.page = page;
    }

    @Override
    public synchronized void run() {
        try {
            // page.gl is set only in GLPageView.onSurfaceChanged, so this stays null until a
            // surface has been created.
            if (page.gl != null) {
                if (page.textureFront != null) {
                    page.gl.glDeleteTextures(1, page.textureFront.getTextureIds(), 0);
                }
                if (page.textureBack != null) {
                    page.gl.glDeleteTextures(1, page.textureBack.getTextureIds(), 0);
                }
                if (page.textureOverlay != null) {
                    page.gl.glDeleteTextures(1, page.textureOverlay.getTextureIds(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
