// Stands in for the app's API server (the host that ApiInitConstants/ServerInit name): its cloud-config path and the house-ad images.
package localserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * The cloud config that CloudInfoManager asks for (path "cloudconfig", set with ServerInit.init), from
 * data/cloud_config.json, and the images its house ads point at (/telsavio/...): small solid PNGs,
 * one colour per file name.
 */
public class CloudConfigRoutes {

    static void register(ApiServer server) {
        server.route("/cloudconfig", request -> ApiServer.data("cloud_config.json"));
        server.routeRaw("/telsavio/", "image/png", request -> placeholderPng(request.path));
    }

    static byte[] placeholderPng(String name) throws Exception {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
