package jp.co.bellavex.elrirel.rideinfo

import androidx.lifecycle.x

/**
 * Observable fields for ride info, each starting empty and set independently.
 */
class RideInfoHolder(
    val companyIconUrl: x<String> = x<String>(),
    val companyName: x<String> = x<String>(),
    val numberLabel: x<String> = x<String>(),
    val number: x<String> = x<String>(),
    val sentTime: x<String> = x<String>()
)
