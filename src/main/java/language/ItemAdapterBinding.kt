package language

typealias ItemAdapterBinding = adapter.LocaleAdapter
