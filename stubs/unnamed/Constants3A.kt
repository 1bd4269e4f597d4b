// Stands in for camera-pipe's default metering regions: one zero-weight rectangle, which resets them.
package unnamed

import android.hardware.camera2.params.MeteringRectangle

object Constants3A {
    @JvmField
    val METERING_REGIONS_DEFAULT: Array<MeteringRectangle> = arrayOf(MeteringRectangle(0, 0, 0, 0, 0))
}
