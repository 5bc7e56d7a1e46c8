package shared.core.base.app.domain.scanner

import java.io.Serializable

/**
 * Where the wallet's code scanner was opened from; the scanner hands it on with the scanned code to
 * the street-hail order (NagashiOrderProcessingActivity).
 */
class ScannerRouter : Serializable
