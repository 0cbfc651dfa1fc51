/*
 * Applies keyframed material parameters to one material of a loaded scene resource on each render.
 * The resource slot gets its type in init. render then picks up a newly loaded scene and keeps the
 * material index in range. It copies the ambient, diffuse and specular colours, the shininess and
 * the texture offset and tiling onto the chosen material when any of them differ from the scaled
 * keyframed values.
 */
package plugins.bm3d_material;

import g3d.g3d_material;

import plug.plugin;
import plug.pluginIF;

import resource.resource_dae;

import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class bm3d_material extends plugin implements pluginIF {

    public vResource bm;
    resource_dae xxx;

    @Override
    public String getName() {
        return "g3d engine";
    }

    @Override
    public String getAuthor() {
        return "jdoe";
    }

    @Override
    public float getVersion() {
        return 1.0f;
    }

    @Override
    public void init() {
        // Tells the resource slot which type to load, so render can later cast what getResource
        // returns to resource_dae.
        bm.setResourceType(new resource_dae());
    }
    /**
     * Stays null until the slot first reports a change; render does nothing while it is null.
     */
    resource_dae scene = null;
    public vKFInt whichmat;
    public vKFFloat offsetU;
    public vKFFloat offsetV;
    public vKFFloat tilingU;
    public vKFFloat tilingV;
    public vKFFloat diffuseR;
    public vKFFloat diffuseG;
    public vKFFloat diffuseB;
    public vKFFloat ambientR;
    public vKFFloat ambientG;
    public vKFFloat ambientB;
    public vKFFloat specularR;
    public vKFFloat specularG;
    public vKFFloat specularB;
    public vKFFloat shininess;

    @Override
    public void render() {
        // Read once and reused below, so the scene swap and the index clamp react to the same
        // change.
        boolean newscene = bm.wasChanged();
        if (newscene) {
            scene = (resource_dae) bm.getResource();
        }
        if (scene != null) {
            // The index is clamped only when it or the scene changed; e.g. with 4 materials a
            // value of 7 is set to 3 and -2 is set to 0.
            if (whichmat.getChanged() || newscene) {
                if (whichmat.getKeyframedValue() < 0) {
                    whichmat.setValue(0);
                }
                if (whichmat.getKeyframedValue() >= scene.world.materials.length) {
                    whichmat.setValue(scene.world.materials.length - 1);
                }
            }
            g3d_material mat = scene.world.materials[whichmat.getKeyframedValue()];

            // Colours are compared raw, while shininess and the UV values carry the same scale
            // factors the setters below use, so after one write this test stays false until a
            // keyframed value moves; e.g. shininess 0.5 is stored as 60 and offsetU 0.2 as 1.0.
            if (mat.getColorAmbient().posx != ambientR.getKeyframedFloatValue() || mat.getColorAmbient().posy != ambientG.getKeyframedFloatValue() || mat.getColorAmbient().posz != ambientB.getKeyframedFloatValue()
                    || mat.getColorDiffuse().posx != diffuseR.getKeyframedFloatValue() || mat.getColorDiffuse().posy != diffuseG.getKeyframedFloatValue() || mat.getColorDiffuse().posz != diffuseB.getKeyframedFloatValue()
                    || mat.getColorSpecular().posx != specularR.getKeyframedFloatValue() || mat.getColorSpecular().posy != specularG.getKeyframedFloatValue() || mat.getColorSpecular().posz != specularB.getKeyframedFloatValue()
                    || mat.getShininess() != shininess.getKeyframedFloatValue() * 120.0f
                    || mat.getOffsetU() != offsetU.getKeyframedFloatValue() * 5 || mat.getOffsetV() != offsetV.getKeyframedFloatValue() * 5 || mat.gettilingU() != tilingU.getKeyframedFloatValue() * 5 || mat.gettilingV() != tilingV.getKeyframedFloatValue() * 5
                    ) {
                mat.setOffsetU(offsetU.getKeyframedFloatValue() * 5);
                mat.setOffsetV(offsetV.getKeyframedFloatValue() * 5);
                mat.setTilingU(tilingU.getKeyframedFloatValue() * 5);
                mat.setTilingV(tilingV.getKeyframedFloatValue() * 5);

                mat.setColorAmbient(ambientR.getKeyframedFloatValue(), ambientG.getKeyframedFloatValue(), ambientB.getKeyframedFloatValue());
                mat.setColorDiffuse(diffuseR.getKeyframedFloatValue(), diffuseG.getKeyframedFloatValue(), diffuseB.getKeyframedFloatValue());
                mat.setColorSpecular(specularR.getKeyframedFloatValue(), specularG.getKeyframedFloatValue(), specularB.getKeyframedFloatValue());
                mat.setShininess(shininess.getKeyframedFloatValue() * 120.0f);
            }


        }

    }
}
